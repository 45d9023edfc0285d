/*
 * Holds one poll option with its vote count and two flags, selected and confirmed, that start
 * false. votes, selected and confirmed have setters; pollId, id, option and optionType are set
 * only by the constructor.
 */
package com.bralelia.city.util;

//One choice of a poll; id is the option number 1..4
public class SurveyInfo {

	int pollId, id, votes;
	String option, optionType;
	boolean selected, confirmed;

	public SurveyInfo(int pollId, int id, String option, String optionType, int votes) {
		this.pollId = pollId;
		this.id = id;
		this.option = option;
		this.optionType = optionType;
		this.votes = votes;
	}

	public int getPollId() {
		return pollId;
	}

	public int getId() {
		return id;
	}

	public String getOption() {
		return option;
	}

	public String getOptionType() {
		return optionType;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
}
