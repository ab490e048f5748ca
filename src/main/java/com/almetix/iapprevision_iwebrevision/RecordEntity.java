/*
 * Holds the four values of one DOCLIST entry in reply order: record id, subject, author, time. The
 * tests expect the author to be the last saver and the time to be in the form yyyy-MM-dd HH:mm:ss.
 */
package com.almetix.iapprevision_iwebrevision;

/**
 * One document of a loadDocList reply.
 */
public class RecordEntity {

	private String recordId;
	private String subject;
	private String author;
	private String time;

	public RecordEntity(String recordId, String subject, String author, String time) {
		this.recordId = recordId;
		this.subject = subject;
		this.author = author;
		this.time = time;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getSubject() {
		return subject;
	}

	public String getAuthor() {
		return author;
	}

	public String getTime() {
		return time;
	}
}
