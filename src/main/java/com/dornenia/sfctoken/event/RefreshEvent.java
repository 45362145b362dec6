package com.dornenia.sfctoken.event;

/**
 * Stands in for the EventBus signal that asks AiFragment to reload the AI index. It carries no
 * data.
 */
public class RefreshEvent {
}
