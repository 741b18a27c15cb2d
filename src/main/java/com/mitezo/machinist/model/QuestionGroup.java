/*
 * Holds one question and the answers shown under it. The setter keeps the very list it is given,
 * so later changes to that list show through getAnsChildren.
 */
package com.mitezo.machinist.model;

import java.util.ArrayList;

/**
 * A question with its answers, for the expandable question lists.
 */
public class QuestionGroup {
    private String question;
    /**
     * Null until setAnsChildren is called, so callers must not assume an empty list.
     */
    private ArrayList<AnsChild> ansChildren;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<AnsChild> getAnsChildren() {
        return ansChildren;
    }

    public void setAnsChildren(ArrayList<AnsChild> ansChildren) {
        this.ansChildren = ansChildren;
    }
}
