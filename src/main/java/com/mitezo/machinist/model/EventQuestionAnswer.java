package com.mitezo.machinist.model;

/**
 * A question asked about an event and its answer.
 */
public class EventQuestionAnswer {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
