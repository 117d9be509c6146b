/*
 * Holds one serializable note attachment. attachmentType tells which of the three payload fields
 * is meant, and the rest are normally left null.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.note.bean.AttFile;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.AttWebPage;

import java.io.Serializable;

/** One attachment of a note: its type (25 web page, 26 voice) and the payload of that type. */
public class Attachment implements Serializable {

    /**
     * Holds 25 for a web page (att_web) or 26 for voice (att_voice). No type value for att_file is
     * given here.
     */
    private int attachmentType;
    /**
     * For an Attachment to serialize, each non-null payload's class must also be Serializable.
     */
    private AttVoice att_voice;
    private AttWebPage att_web;
    private AttFile att_file;

    public int getAttachmentType() { return attachmentType; }
    public void setAttachmentType(int attachmentType) { this.attachmentType = attachmentType; }
    public AttVoice getAtt_voice() { return att_voice; }
    public void setAtt_voice(AttVoice att_voice) { this.att_voice = att_voice; }
    public AttWebPage getAtt_web() { return att_web; }
    public void setAtt_web(AttWebPage att_web) { this.att_web = att_web; }
    public AttFile getAtt_file() { return att_file; }
    public void setAtt_file(AttFile att_file) { this.att_file = att_file; }
}
