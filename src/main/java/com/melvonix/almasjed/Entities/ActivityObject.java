/*
 * Gson-mapped record of an activity held at a mosque, with instructor, description, city, start
 * and end dates and times, day numbers and an active flag, built on NewsEntity. SerializedName
 * maps the JSON key "staretDate" to startDate and "halakaType" to type. A nested "result" object
 * becomes another ActivityObject. compareTo orders instances by mosqueId. getImageResourceId turns
 * the inherited profile image name into a drawable id through MosqueController's profile image
 * map.
 */
package com.melvonix.almasjed.Entities;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.R;

import java.io.Serializable;

public class ActivityObject extends NewsEntity implements Comparable<ActivityObject>, Serializable {
	public int mosqueId;
	public String mosqueName;
	public String instructorName;
	public String description;
	@SerializedName("staretDate")
	public String startDate;
	@SerializedName("endDate")
	public String endDate;
	public String cityName;
	public String startTime;
	public String endTime;
	public boolean active;
	@SerializedName("halakaType")
	public int type;
	public int[] daysNumbers;

	@SerializedName("result")
	public ActivityObject activityObject;

	public ActivityObject() {
		// type starts at 1, and that value remains when the field is never set afterwards.
		type = 1;
	}

	public String getCityName() {
		return cityName;
	}

	public int[] getDaysNumbers() {
		return daysNumbers;
	}

	public String getDescription() {
		return description;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * A null or empty image name gives profileimage1. Otherwise the name is looked up in
	 * MosqueController's map. A lookup or conversion that throws is logged and leaves the
	 * profileimage1 default.
	 */
	public int getImageResourceId() {
		int result = R.drawable.profileimage1;
		try {
			if ((getImageProfile() == null) || getImageProfile().isEmpty())
				result = R.drawable.profileimage1;
			else {
				final String resourceName = super.getImageProfile();
				result = Integer.valueOf(MosqueController.getProfileImages().get(resourceName));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(Constants.TAG, " " + e.getMessage());
		}
		return result;
	}

	public String getInstructorName() {
		return instructorName;
	}

	public int getMosqueId() {
		return mosqueId;
	}

	public String getMosqueName() {
		return mosqueName;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}

	public boolean isActive() {
		return active;
	}

	public void setDaysNumbers(int[] daysNumbers) {
		this.daysNumbers = daysNumbers;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public int getActivityType() {
		return activityType;
	}


	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int compareTo(@NonNull ActivityObject another) {
		if (getMosqueId() > another.getMosqueId())
			return 1;
		else if (getMosqueId() < another.getMosqueId())
			return -1;
		return 0;
	}

	public void setInstructorName(String instructorName) {
		this.instructorName = instructorName;
	}

}
