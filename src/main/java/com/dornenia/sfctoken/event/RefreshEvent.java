package com.dornenia.sfctoken.event;

/**
 * Stands in for the EventBus signal that asks AiFragment to reload the AI index. It carries no
 * data. AiWalletPageActivity posts it when a deposit or a take-out has gone through.
 */
public class RefreshEvent {
}
