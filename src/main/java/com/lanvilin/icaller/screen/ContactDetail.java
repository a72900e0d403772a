package com.lanvilin.icaller.screen;

/**
 * Holder for a contact's id, name and list string. The fields are package-visible, so the setters
 * are not the only way to change them.
 */
public class ContactDetail {

	String Contact_id,Contact_name,Contact_list;

	public ContactDetail(String Contact_id,String Contact_name,String Contact_list)
	{

		this.Contact_id = Contact_id;
		this.Contact_name = Contact_name;
		this.Contact_list = Contact_list;
		
	}

	/**
	 * @return the contact_id
	 */
	public String getContact_id() {
		return Contact_id;
	}


	/**
	 * @param contact_id the contact_id to set
	 */
	public void setContact_id(String contact_id) {
		Contact_id = contact_id;
	}


	/**
	 * @return the contact_name
	 */
	public String getContact_name() {
		return Contact_name;
	}


	/**
	 * @param contact_name the contact_name to set
	 */
	public void setContact_name(String contact_name) {
		Contact_name = contact_name;
	}


	/**
	 * @return the contact_list
	 */
	public String getContact_list() {
		return Contact_list;
	}


	/**
	 * @param contact_list the contact_list to set
	 */
	public void setContact_list(String contact_list) {
		Contact_list = contact_list;
	}
	
}
