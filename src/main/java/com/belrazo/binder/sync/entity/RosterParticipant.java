/*
 * A meeting roster entry exposed as a Participant, reading ids, names, roles and media state from
 * SDK properties. Voice, telephone and video status are derived from boolean properties. The
 * exception is the local user's voice status, which is a value set through setVoipStatus rather
 * than read. Equality uses only the participant id. Display names put last and first name in a
 * CJK-aware order and fall back to the name property and then email.
 */
package com.belrazo.binder.sync.entity;

import com.belrazo.binder.util.NameFormatter;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.meetsdk.Participant;

import org.apache.commons.lang3.StringUtils;

public class RosterParticipant extends Member implements Participant
{

    private final int flagNone = 0;
    private final int flagOne = 1;
    private final int flagTwo = 2;
    private final int flagFour = 4;
    private final int flagEight = 8;
    /**
     * Local voice state, returned only when is_myself is set; it is None until setVoipStatus is
     * called.
     */
    private VoipStatus voipStatus = VoipStatus.None;
    private CallInStatus callInStatus = CallInStatus.None;

    public RosterParticipant(MxBinderSdk sdk, String objectId, String itemId) {
        super(objectId, itemId);
    }

    @Override
    public String getParticipantId() {
        return this.getPropertyString("id");
    }

    @Override
    public boolean isMyself() {
        return this.getPropertyBool("is_myself");
    }

    /**
     * Reads org_id instead of Member's group_id, which also changes the org check in
     * Member.equals.
     */
    @Override
    public String getOrgId() {
        return this.getPropertyString("org_id");
    }

    @Override
    public int getTag() {
        String tagStr = this.getPropertyString("roster_tag");
        int tag;
        try {
            // Integer.valueOf throws NumberFormatException on null, empty or non-numeric text. So
            // "12" gives 12, while "" or null give 0.
            tag = Integer.valueOf(tagStr);
        } catch (NumberFormatException e) {
            tag = 0;
        }

        return tag;
    }

    @Override
    public boolean isPureCallinUser() {
        return this.getPropertyBool("is_pure_telephony_roster");

    }

    @Override
    public VoipStatus getVoipStatus() {
        if (this.isMyself())
        {
            return voipStatus;
        }
        else {
            // For other users the state is derived: no voip session gives None, and otherwise
            // is_voip_muted picks Mute or Unmute.
            if (!isInVoipSession())
                return VoipStatus.None;
            if (isVoipMuted())
                return VoipStatus.Mute;
            else
                return VoipStatus.Unmute;
        }
    }

    @Override
    public CallInStatus getCallInStatus() {
        // Same derivation for the telephone leg, from the telephony session and telephone muted
        // flags.
        if (!isInTelephonySession())
            return CallInStatus.None;
        if (isTelephoneMuted())
            return CallInStatus.Mute;
        else
            return CallInStatus.Unmute;
    }

    public void setVoipStatus(VoipStatus voipStatus) {
        this.voipStatus = voipStatus;
    }

    @Override
    public VideoStatus getVideoStatus() {
        if (isInVideoSession())
        {
            // In the video session, broadcast on means camera on and broadcast off means camera
            // off.
            if (isBroadcast())
                return VideoStatus.InCameraOn;
            else
                return VideoStatus.InCameraOff;
        }
        else
            return VideoStatus.NotIn;
    }

    @Override
    public String toString() {
        return "[RosterId=" + this.getParticipantId() +
                " identityId=" + this.getIdentifyId() +
                " email=" + this.getEmail() +
                " isPresenter=" + this.isPresenter() +
                " isHost=" + this.isHost() +
                " orgId=" + this.getOrgId() +
                " ssrc=" + this.getSsrc() + "]";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;

        RosterParticipant that = (RosterParticipant) other;

        // Only the participant id counts, replacing Member's email and unique id matching. Two
        // entries with null ids compare equal.
        return StringUtils.equals(that.getParticipantId(), this.getParticipantId());
    }

    @Override
    public String getIdentifyId() {
        return this.getPropertyString("unique_id");
    }

    public boolean isInVoipSession() {
        return this.getPropertyBool("is_in_voip_session");
    }

    public boolean isInTelephonySession() {
        return this.getPropertyBool("is_in_telephony_Session");
    }

    public boolean isTelephoneMuted() {
        return this.getPropertyBool("is_telephone_muted");
    }

    public boolean isVoipMuted() {
        return this.getPropertyBool("is_voip_muted");
    }

    public boolean isInVideoSession() {
        return this.getPropertyBool("is_in_video_session");
    }

    public boolean isBroadcast() {
        return this.getPropertyBool("is_broadcast");
    }

    public boolean isPresenter() {
        return this.getPropertyBool("is_presenter");
    }

    public boolean isHost() {
        return this.getPropertyBool("is_host");
    }

    @Override
    public String getFirstName() {
        return getPropertyString("first_name");
    }

    @Override
    public String getLastName() {
        return getPropertyString("last_name");
    }

    @Override
    public String getDisplayName() {
        String firstName = getFirstName();
        String lastName = getLastName();
        String fullName;
        boolean isCJK = false;

        if (!StringUtils.isEmpty(lastName)) {
            // Whether the name is CJK is decided by the first character of the last name alone.
            char c = lastName.charAt(0);
            isCJK = NameFormatter.isCjk(c);
        }

        if (firstName == null) {
            firstName = "";
        }
        if (lastName == null) {
            lastName = "";
        }

        if (StringUtils.isNotEmpty(firstName) || StringUtils.isNotEmpty(lastName)) {
            if (isCJK) {
                // CJK names join last then first with no space; others become "first last", e.g.
                // "Ann" and "Lee" give "Ann Lee".
                fullName = String.format("%s%s", lastName, firstName);
            } else {
                // With one part empty, the trim below removes the extra space, e.g. "Ann" and ""
                // give "Ann".
                fullName = String.format("%s %s", firstName, lastName);
            }
        } else {
            fullName = getPropertyString("name");
        }

        // The email fallback is returned untrimmed and may be null.
        if(StringUtils.isEmpty(fullName)) {
            return getEmail(); //use email as name if no name could be built
        }

        return fullName.trim();
    }

    @Override
    public String getEmail() {
        return getPropertyString("email");
    }

    public long getNumericUserId() {
        return this.getPropertyLong("user_id");
    }

    public long getSsrc() {
        return this.getPropertyLong("ssrc");
    }

    public static String resolveParticipantId(MxBinderSdk sdk, String objectId, String itemId) {
        // Static, so the id can be looked up without building a participant. Any null argument
        // gives null without calling the SDK.
        if ((null == sdk) || (null == objectId) || (null == itemId))
            return null;

        return sdk.getPropertyStringValue(objectId, itemId, "id");
    }
}
