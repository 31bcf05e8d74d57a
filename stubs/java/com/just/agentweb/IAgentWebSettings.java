/*
 * Stand-in for AgentWeb (com.just.agentweb), a web view library that is not served: the settings
 * that the SDK applies to its web views.
 */
package com.just.agentweb;

public interface IAgentWebSettings {
}
