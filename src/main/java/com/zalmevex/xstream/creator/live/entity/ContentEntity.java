/*
 * Immutable Gson-mapped record for one content event. It carries identity, display text, status,
 * media links, duration and a timestamp, and it arrives nested inside EventResult and
 * EventResponseData. Value semantics cover all eleven fields. equals compares each field through
 * null-safe Intrinsics.areEqual, and hashCode folds the same fields in declaration order. Only
 * contentId is checked for null, and only when the constructor runs.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ContentEntity {
    @SerializedName("content_id")
    private final String contentId;
    @SerializedName("title")
    private final String title;
    @SerializedName("description")
    private final String description;
    @SerializedName("event_status")
    private final String eventStatus;
    @SerializedName("profile_image")
    private final String profileImage;
    @SerializedName("artist_name")
    private final String artistName;
    @SerializedName("share_url")
    private final String shareUrl;
    /**
     * duration and eventTimestamp are boxed, so a missing JSON value reads back as null rather
     * than 0, and callers must check before unboxing.
     */
    @SerializedName("duration")
    private final Integer duration;
    @SerializedName("comments_url")
    private final String commentsUrl;
    @SerializedName("event_timestamp")
    private final Long eventTimestamp;
    @SerializedName("event_id")
    private final String eventId;

    public final String getArtistName() {
        return this.artistName;
    }

    public final String getCommentsUrl() {
        return this.commentsUrl;
    }

    public final String getContentId() {
        return this.contentId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final String getEventStatus() {
        return this.eventStatus;
    }

    public final Long getEventTimestamp() {
        return this.eventTimestamp;
    }

    public final String getProfileImage() {
        return this.profileImage;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Each step adds the field's hash, or 0 when null, to the running total and multiplies by 31.
     * With only contentId set to "a" (hash 97), the result is 97 times 31 to the tenth power,
     * which wraps silently in int arithmetic. hashCode must use only fields that equals also
     * compares, or equal objects could hash differently.
     */
    public int hashCode() {
        String contentId = this.contentId;
        int eventIdHash = 0;
        int contentIdPart = (contentId != null ? contentId.hashCode() : 0) * 31;
        String title = this.title;
        int titlePart = (contentIdPart + (title != null ? title.hashCode() : 0)) * 31;
        String description = this.description;
        int descriptionPart = (titlePart + (description != null ? description.hashCode() : 0)) * 31;
        String eventStatus = this.eventStatus;
        int eventStatusPart = (descriptionPart + (eventStatus != null ? eventStatus.hashCode() : 0)) * 31;
        String profileImage = this.profileImage;
        int profileImagePart = (eventStatusPart + (profileImage != null ? profileImage.hashCode() : 0)) * 31;
        String artistName = this.artistName;
        int artistNamePart = (profileImagePart + (artistName != null ? artistName.hashCode() : 0)) * 31;
        String shareUrl = this.shareUrl;
        int shareUrlPart = (artistNamePart + (shareUrl != null ? shareUrl.hashCode() : 0)) * 31;
        Integer duration = this.duration;
        int durationPart = (shareUrlPart + (duration != null ? duration.hashCode() : 0)) * 31;
        String commentsUrl = this.commentsUrl;
        int commentsUrlPart = (durationPart + (commentsUrl != null ? commentsUrl.hashCode() : 0)) * 31;
        Long eventTimestamp = this.eventTimestamp;
        int eventTimestampPart = (commentsUrlPart + (eventTimestamp != null ? eventTimestamp.hashCode() : 0)) * 31;
        String eventId = this.eventId;
        // eventId is the last term, so it is added without a trailing multiply by 31.
        if (eventId != null) {
            eventIdHash = eventId.hashCode();
        }
        return eventTimestampPart + eventIdHash;
    }

    /**
     * Prints every field, writing null ones as the text "null".
     */
    public String toString() {
        return "ContentEntity(contentId=" + this.contentId + ", title=" + this.title + ", description=" + this.description + ", eventStatus=" + this.eventStatus + ", profileImage=" + this.profileImage + ", artistName=" + this.artistName + ", shareUrl=" + this.shareUrl + ", duration=" + this.duration + ", commentsUrl=" + this.commentsUrl + ", eventTimestamp=" + this.eventTimestamp + ", eventId=" + this.eventId + ")";
    }

    /**
     * contentId must be non-null, and the check throws before any field is set. Every other
     * argument may be null and is stored as given. With no no-argument constructor, Gson can
     * create instances without running this check, so parsed objects may still hold a null
     * contentId.
     */
    public ContentEntity(String contentId, String title, String description, String eventStatus, String profileImage, String artistName, String shareUrl, Integer duration, String commentsUrl, Long eventTimestamp, String eventId) {
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.eventStatus = eventStatus;
        this.profileImage = profileImage;
        this.artistName = artistName;
        this.shareUrl = shareUrl;
        this.duration = duration;
        this.commentsUrl = commentsUrl;
        this.eventTimestamp = eventTimestamp;
        this.eventId = eventId;
    }

    /**
     * The identity case returns true, and a null or non-ContentEntity argument returns false.
     * Otherwise every field must match, with two nulls counting as equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentEntity) {
                ContentEntity contentEntity = (ContentEntity) obj;
                if (Intrinsics.areEqual(this.contentId, contentEntity.contentId) && Intrinsics.areEqual(this.title, contentEntity.title) && Intrinsics.areEqual(this.description, contentEntity.description) && Intrinsics.areEqual(this.eventStatus, contentEntity.eventStatus) && Intrinsics.areEqual(this.profileImage, contentEntity.profileImage) && Intrinsics.areEqual(this.artistName, contentEntity.artistName) && Intrinsics.areEqual(this.shareUrl, contentEntity.shareUrl) && Intrinsics.areEqual(this.duration, contentEntity.duration) && Intrinsics.areEqual(this.commentsUrl, contentEntity.commentsUrl) && Intrinsics.areEqual(this.eventTimestamp, contentEntity.eventTimestamp) && Intrinsics.areEqual(this.eventId, contentEntity.eventId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
