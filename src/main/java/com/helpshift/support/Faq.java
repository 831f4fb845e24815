/*
 * Value object for one FAQ that can be passed between Android components as a Parcelable. It is
 * built from explicit fields or from a FaqData plus a section publish id, and writeToParcel and
 * the Parcel constructor must keep the same field order. Keywords start unset and are merged
 * without duplicates by addKeywords. equals and hashCode compare the content fields but not
 * timestamp, type or keywords.
 */
package com.helpshift.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.helpshift.faq.FaqData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class Faq implements Parcelable {
	public static final Parcelable.Creator<Faq> CREATOR = new FaqCreator();
	public final Boolean helpful;
	public final int position;
	public final String publishId;

	public Faq(long timestamp, String id, String question, String answer, String sectionPublishId, String title, String publishId, int position, Boolean helpful, List<String> tags, List<String> relatedFaqIds) {
		this.timestamp = timestamp;
		this.id = id;
		this.title = title;
		this.question = question;
		this.answer = answer;
		this.type = "faq";
		this.sectionPublishId = sectionPublishId;
		this.publishId = publishId;
		this.position = position;
		this.helpful = helpful;
		this.tags = tags;
		this.relatedFaqIds = relatedFaqIds;
	}

	/**
	 * Built from FaqData with timestamp zeroed; type and keywords are left null.
	 */
	public Faq(FaqData faq, String sectionPublishId) {
		timestamp = 0L;
		id = faq.id;
		question = faq.question;
		answer = faq.answer;
		this.sectionPublishId = sectionPublishId;
		title = faq.title;
		publishId = faq.publishId;
		position = faq.position;
		helpful = faq.helpful;
		tags = faq.tags;
		relatedFaqIds = faq.relatedFaqIds;
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them; timestamp is not in the parcel, so
	 * it stays 0.
	 */
	Faq(Parcel parcel) {
		id = parcel.readString();
		title = parcel.readString();
		question = parcel.readString();
		answer = parcel.readString();
		type = parcel.readString();
		sectionPublishId = parcel.readString();
		publishId = parcel.readString();
		position = parcel.readInt();
		// Any nonzero byte reads as true, so a null helpful, written as false, comes back as false
		// rather than null.
		helpful = parcel.readByte() != 0;
		// These fields are always null in a fresh instance, so the checks create empty lists for
		// readStringList to fill.
		if (keywords == null) {
			keywords = new ArrayList();
		}
		if (tags == null) {
			tags = new ArrayList();
		}
		if (relatedFaqIds == null) {
			relatedFaqIds = new ArrayList();
		}
		parcel.readStringList(keywords);
		parcel.readStringList(tags);
		parcel.readStringList(relatedFaqIds);
	}

	public final int describeContents() {
		return 0;
	}

	/**
	 * Never returns null; a missing list yields a new empty list that is not stored, so additions
	 * to it are not kept.
	 */
	public final List<String> getTags() {
		return tags == null ? new ArrayList() : tags;
	}
	public final List<String> getRelatedFaqIds() {
		return relatedFaqIds == null ? new ArrayList() : relatedFaqIds;
	}
	/**
	 * Merges through a HashSet, so duplicates drop and order is not kept; for example, existing
	 * [a, b] plus [b, c] gives a, b, c in hash order.
	 */
	protected final void addKeywords(ArrayList<String> xs) {
		ArrayList<String> keywordsArray = keywords;
		HashSet hashSet = new HashSet();
		if (keywordsArray != null) {
			hashSet.addAll(keywordsArray);
		}
		if (xs != null) {
			hashSet.addAll(xs);
		}
		keywords = new ArrayList(hashSet);
	}
	public final void writeToParcel(Parcel parcel, int n) {
		parcel.writeString(id);
		parcel.writeString(title);
		parcel.writeString(question);
		parcel.writeString(answer);
		parcel.writeString(type);
		parcel.writeString(sectionPublishId);
		parcel.writeString(publishId);
		parcel.writeInt(position);
		// A null helpful is written as false.
		parcel.writeByte((byte)(Boolean.TRUE.equals(helpful) ? 1 : 0));
		parcel.writeStringList(keywords);
		parcel.writeStringList(tags);
		parcel.writeStringList(relatedFaqIds);
	}

	public final boolean equals(Object object) {
		Faq faq = (Faq)object;
		return faq == null ? false : 
		(
		id.equals(faq.id) && title.equals(faq.title) && 
		publishId.equals(faq.publishId) && question.equals(faq.question) && 
		answer.equals(faq.answer) && sectionPublishId.equals(faq.sectionPublishId) && 
		helpful == faq.helpful && position == faq.position && tags.equals(faq.tags) && 
		relatedFaqIds.equals(faq.relatedFaqIds)
		);
	}
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{id, title, publishId, question, answer, sectionPublishId, helpful, position, tags, relatedFaqIds});
	}
	/**
	 * Returns only the title, which is how an Faq reads wherever it is converted to text.
	 */
	public final String toString() {
		return title;
	}
	/**
	 * timestamp and id stay mutable, unlike the content fields.
	 */
	public long timestamp;
	public String id;
	public final String title;
	public final String question;
	public final String answer;
	/**
	 * Set to "faq" only by the full constructor, then carried through parcels.
	 */
	private String type;
	public final String sectionPublishId;
	private List<String> tags;
	/**
	 * Public and mutable; null until addKeywords or unparceling fills it.
	 */
	public ArrayList<String> keywords;
	private List<String> relatedFaqIds;
}
