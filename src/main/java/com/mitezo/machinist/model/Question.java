package com.mitezo.machinist.model;

/**
 * A question of the question list.
 */
public class Question {
    private String question;

    public String getQuestion() {
        return question;
    }
}
