// Stand-in for the support SDK's core (an FAQ as its server sends it), which no registry serves:
// the fields a support.Faq is made from.
package com.helpshift.faq;

import java.util.List;

public class FaqData {
    public final String id;
    public final String question;
    public final String answer;
    public final String title;
    public final String publishId;
    public final int position;
    public final Boolean helpful;
    public final List<String> tags;
    public final List<String> relatedFaqIds;

    public FaqData(String id, String question, String answer, String title, String publishId, int position,
                   Boolean helpful, List<String> tags, List<String> relatedFaqIds) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.title = title;
        this.publishId = publishId;
        this.position = position;
        this.helpful = helpful;
        this.tags = tags;
        this.relatedFaqIds = relatedFaqIds;
    }
}
