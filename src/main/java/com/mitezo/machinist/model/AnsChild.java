package com.mitezo.machinist.model;

/**
 * One answer to a question, with its date.
 */
public class AnsChild {
    private String answer;
    private String date;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
