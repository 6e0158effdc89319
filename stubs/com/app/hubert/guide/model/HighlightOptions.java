/*
 * Stand-in for the NewbieGuide library's HighlightOptions, written for this project (own code, not
 * the library's). Only the type is needed: HighLight (kept from the library in src/main/java) names
 * it as the result of getOptions(), and nothing in the app builds guides.
 */
package com.app.hubert.guide.model;

public class HighlightOptions {
}
