package org.brivirel.card.api;

/** The host's statistics sink handed to the card engine (wrapped for it by CardClientServiceImpl). */
public interface StatisticsListener {
}
