/*
 * Holds one stored login: account, password and remark behind accessors, with the row id and the
 * remember flag as public fields.
 */
package com.belbera.global;

/**
 * The one account row of UserAccountTable. isRemanber is 1 when the password is to be filled in
 * on the next start.
 */
public class UserAccount {
	public int id;
	public int isRemanber;
	private String userAccount;
	private String userPassword;
	private String remark;

	/**
	 * Sets the field that getUserAccount reads; there is no setUserAccount.
	 */
	public void setUserName(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
