/*
 * Holds one contact record made of a numeric id, a name, a phone number and a video path, with
 * plain getters and setters. The three-argument constructor leaves the id at 0 until setID is
 * called, while the four-argument one sets it directly. No field is checked, so any string may be
 * null.
 */
package com.lanvilin.icaller.screen;

public class Contact_Data {

    // private variables
    int _id;
    String _name;
    String _phone_number;
    String _videoPath;

    // Empty constructor
    public Contact_Data() {

    }

    // constructor
    public Contact_Data(int id, String name, String _phone_number, String _videoPath) {
        this._id = id;
        this._name = name;
        this._phone_number = _phone_number;
        this._videoPath = _videoPath;
    }

    // constructor
    public Contact_Data(String name, String _phone_number, String _videoPath) {
        // _id is not assigned here and keeps its default of 0.
        this._name = name;
        this._phone_number = _phone_number;
        this._videoPath = _videoPath;
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int id) {
        this._id = id;
    }

    // getting name
    public String getName() {
        return this._name;
    }

    // setting name
    public void setName(String name) {
        this._name = name;
    }

    // getting phone number
    public String getPhoneNumber() {
        return this._phone_number;
    }

    // setting phone number
    public void setPhoneNumber(String phone_number) {
        this._phone_number = phone_number;
    }

    // getting videopath
    public String getVideoPath() {
        return this._videoPath;
    }

    /**
     * Stores the given reference as is; no path check is made.
     */
    public void setVideoPath(String videoPath) {
        this._videoPath = videoPath;
    }
}
