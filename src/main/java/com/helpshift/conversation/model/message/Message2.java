/*
 * Immutable message record with thirteen public final fields set only by its constructor, plus a
 * nested builder holding the same fields. The builder starts either from a creation time alone or
 * from an existing instance, copying all thirteen fields. A caller can then change a few values
 * through chained setters and call build to get a modified copy. Each build call creates a fresh
 * instance from the builder's current values, and the builder stays usable afterwards.
 */
package com.helpshift.conversation.model.message;

import com.helpshift.conversation.model.ImageAttachment;

public class Message2 {

    public final long createdAt;
    public final String title;
    public final String subject;
    public final String body;
    public final long updatedAt;
    public final ImageAttachment cursor;
    public final int status;
    public final String type;
    public final String preview;
    public final boolean hidden;
    public final String referenceId;
    /**
     * Boxed, so null means it was never set.
     */
    public final Boolean resolved;
    /**
     * Boxed; null when no sort order was given.
     */
    public final Long sortOrder;

    public Message2(long createdAt, String title, String subject, String body, long updatedAt,
                    ImageAttachment cursor, int status, String type, String preview, boolean hidden,
                    String referenceId, Boolean resolved, Long sortOrder) {
        this.createdAt = createdAt;
        this.title = title;
        this.subject = subject;
        this.body = body;
        this.updatedAt = updatedAt;
        this.cursor = cursor;
        this.status = status;
        this.type = type;
        this.preview = preview;
        this.hidden = hidden;
        this.referenceId = referenceId;
        this.resolved = resolved;
        this.sortOrder = sortOrder;
    }

    public static final class Builder {
        private long createdAt;
        private String title;
        private String subject;
        private String body;
        private long updatedAt;
        private ImageAttachment cursor;
        private int status;
        private String type;
        private String preview;
        private boolean hidden;
        private String referenceId;
        private Boolean resolved;
        private Long sortOrder;


        /**
         * Only createdAt is set; strings, cursor, resolved and sortOrder start null, updatedAt and
         * status at zero, and hidden false.
         */
        public Builder(long createdAt) {
            this.createdAt = createdAt;
        }

        /**
         * Copies references, so the copy and orig share the same ImageAttachment object.
         */
        public Builder(Message2 orig) {
            this.createdAt = orig.createdAt;
            this.title = orig.title;
            this.subject = orig.subject;
            this.body = orig.body;
            this.updatedAt = orig.updatedAt;
            this.cursor = orig.cursor;
            this.status = orig.status;
            this.type = orig.type;
            this.referenceId = orig.referenceId;
            this.hidden = orig.hidden;
            this.preview = orig.preview;
            this.resolved = orig.resolved;
            this.sortOrder = orig.sortOrder;
        }


        public final Builder setTitle(String val) {
            this.title = val;
            return this;
        }

        public final Builder setSubject(String val) {
            this.subject = val;
            return this;
        }

        public final Builder setBody(String val) {
            this.body = val;
            return this;
        }

        public final Builder setUpdatedAt(long val) {
            this.updatedAt = val;
            return this;
        }

        public final Builder setCursor(ImageAttachment val) {
            this.cursor = val;
            return this;
        }

        public final Builder setStatus(int val) {
            this.status = val;
            return this;
        }

        public final Builder setType(String val) {
            this.type = val;
            return this;
        }

        public final Builder setPreview(String val) {
            this.preview = val;
            return this;
        }

        public final Builder setReferenceId(String val) {
            this.referenceId = val;
            return this;
        }

        public final Builder setHidden(boolean val) {
            this.hidden = val;
            return this;
        }

        /**
         * Takes a primitive that is autoboxed, so this setter can store true or false but can
         * never put resolved back to null.
         */
        public final Builder setResolved(boolean val) {
            this.resolved = val;
            return this;
        }

        /**
         * Accepts null, which clears a copied sort order.
         */
        public final Builder setSortOrder(Long val) {
            this.sortOrder = val;
            return this;
        }

        /**
         * Arguments follow the constructor's parameter order; swapping two same-typed ones, such
         * as two of the strings, would still compile.
         */
        public final Message2 build() {
            return new Message2(createdAt, title, subject, body, updatedAt, cursor, status, type,
                    preview, hidden, referenceId, resolved, sortOrder);
        }

    }

}
