package com.dralatec.traceback;

/**
 * The agent that loads a connector and hands itself in.
 */
public interface IAgent {
}
