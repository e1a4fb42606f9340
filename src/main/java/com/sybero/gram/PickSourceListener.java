package com.sybero.gram;

import android.content.DialogInterface;

final class PickSourceListener implements DialogInterface.OnClickListener {
	private GramActivity activity;
	
	PickSourceListener(GramActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Maps item 0 to the camera and item 1 to the gallery, with pickTarget as the request code.
	 */
	@Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
        	activity.startImagePicker(activity.pickTarget, ImagePicker.FROM_CAMERA);
        } else if(which == 1){
        	activity.startImagePicker(activity.pickTarget, ImagePicker.FROM_GALLERY);
        }
	}
}
