/*
 * Groups remote section keys into a fixed set of section kinds. Each constant holds the string
 * keys it accepts, read through getFeatures(). getEntries() exposes all the constants as a Kotlin
 * EnumEntries list in declaration order. No key string is listed under two constants, so a key
 * matches at most one kind.
 */
package com.branelor.media.organization.provider.repository.remote.api.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.collections.ArraysKt;

import java.util.Arrays;
import java.util.List;

import kotlin.enums.EnumEntries;

public enum RemoteSectionType {
    LIVE_FEED("live_feed", "live_feeds"),
    NEWS("articles", "news", "news_feed"),
    EVENTS("events"),
    ATHLETICS("scores_schedules", "athletics", "sports"),
    STAFF("directories", "staff", "directory", "faculty"),
    DINING("menus", "dining"),
    NOTIFICATIONS("notifications"),
    DOCUMENTS("documents"),
    SETTINGS("settings", ""),
    PAGES("pages", "about_us", "handbook", "district_policies", "lunch_information", "bus_information", "skyward", "dining2", "athletics2", "events2"),
    FORMS("forms", "report_a_bully", "ask_a_question", "volunteer", "get_involved", "celebrate", "admin_questions", "student_organization_form", "registration_form", "ask_a_teacher", "weather_form", "tech_support"),
    SOCIAL_MEDIA("social_media"),
    /**
     * Built with no arguments, so its features list is empty.
     */
    UNKNOWN;
    
    private static final EnumEntries ENTRIES;
    private final List<String> features;
    
    static {
        final RemoteSectionType[] values = values();
        // Built once when the class loads, so every getEntries() call returns the same object.
        ENTRIES = EnumEntriesKt.enumEntries(values);
    }
    
    private RemoteSectionType(final String... array) {
        // The list wraps a copy of the varargs array and keeps its length and order, so NEWS gets
        // three keys with "articles" first.
        this.features = ArraysKt.asList(Arrays.copyOf(array, array.length));
    }
    
    public static EnumEntries getEntries() {
        return RemoteSectionType.ENTRIES;
    }
    
    public final List<String> getFeatures() {
        return this.features;
    }
}
