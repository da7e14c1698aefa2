/*
 * Gathers the delivery and pickup options for a confirmation: five DrawByVariableInfo slots, one
 * per way of receiving, and the postage that goes with them. Postage for three options is kept as
 * strings while postFee is a double, so arithmetic on the string values needs parsing first. The
 * class is neither Serializable nor a BaseInfo subtype, and every accessor stores or returns its
 * field unchanged.
 */
package com.rd.buildeducationxzteacher.model;

public class MyConfirmInfo {

	private DrawByVariableInfo drawByVariable;
	private DrawByVariableInfo drawByRegular;//定点领取
	private DrawByVariableInfo drawByOwner;//自取
	private DrawByVariableInfo drawBySchoolAndRegular;//送达学校和快递领取
	private DrawByVariableInfo drawBySchool;//送达学校领取
	/**
	 * regularPostage, variablePostage and schoolAndRegularPostage stay null until set. Converting
	 * one to a number, as Double.parseDouble("5.5") gives 5.5, throws on null and throws
	 * NumberFormatException on non-numeric text.
	 */
	private String regularPostage;
	private String variablePostage;
	private String schoolAndRegularPostage;//送达学校和快递邮费
	private String postType;//是否加邮费
	/**
	 * postFee is a primitive double, so an instance whose setter was never called reports 0.0, the
	 * same as a fee explicitly set to zero.
	 */
	private double postFee;//邮费

	public String getRegularPostage() {
		return regularPostage;
	}

	public void setRegularPostage(String regularPostage) {
		this.regularPostage = regularPostage;
	}

	public String getVariablePostage() {
		return variablePostage;
	}

	public void setVariablePostage(String variablePostage) {
		this.variablePostage = variablePostage;
	}

	public DrawByVariableInfo getDrawByVariable() {
		return drawByVariable;
	}

	public void setDrawByVariable(DrawByVariableInfo drawByVariable) {
		this.drawByVariable = drawByVariable;
	}

	public DrawByVariableInfo getDrawByRegular() {
		return drawByRegular;
	}

	public void setDrawByRegular(DrawByVariableInfo drawByRegular) {
		this.drawByRegular = drawByRegular;
	}

	public DrawByVariableInfo getDrawByOwner() {
		return drawByOwner;
	}

	public void setDrawByOwner(DrawByVariableInfo drawByOwner) {
		this.drawByOwner = drawByOwner;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public double getPostFee() {
		return postFee;
	}

	public void setPostFee(double postFee) {
		this.postFee = postFee;
	}

	public String getSchoolAndRegularPostage() {
		return schoolAndRegularPostage;
	}

	public void setSchoolAndRegularPostage(String schoolAndRegularPostage) {
		this.schoolAndRegularPostage = schoolAndRegularPostage;
	}

	public DrawByVariableInfo getDrawBySchool() {
		return drawBySchool;
	}

	public void setDrawBySchool(DrawByVariableInfo drawBySchool) {
		this.drawBySchool = drawBySchool;
	}

	public DrawByVariableInfo getDrawBySchoolAndRegular() {
		return drawBySchoolAndRegular;
	}

	public void setDrawBySchoolAndRegular(DrawByVariableInfo drawBySchoolAndRegular) {
		this.drawBySchoolAndRegular = drawBySchoolAndRegular;
	}

	
	
}
