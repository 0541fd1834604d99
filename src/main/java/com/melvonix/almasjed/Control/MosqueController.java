package com.melvonix.almasjed.Control;

import com.melvonix.almasjed.R;

import java.util.HashMap;

public class MosqueController {

    /**
     * Profile image names, as the server keeps them, to their drawable ids written as text.
     */
    public static HashMap<String, String> getProfileImages() {
        HashMap<String, String> images = new HashMap<String, String>();
        images.put("profileImage1", String.valueOf(R.drawable.profileimage1));
        images.put("profileImage2", String.valueOf(R.drawable.profileimage2));
        images.put("profileImage3", String.valueOf(R.drawable.profileimage3));
        images.put("profileImage4", String.valueOf(R.drawable.profileimage4));
        images.put("profileImage5", String.valueOf(R.drawable.profileimage5));
        return images;
    }
}
