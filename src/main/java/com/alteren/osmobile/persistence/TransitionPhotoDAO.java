/*
 * Stores TransitionPhoto rows and finds the photo row linked to a transition id.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.TransitionPhoto;

import java.util.List;

public class TransitionPhotoDAO extends BaseDAOOS<TransitionPhoto> implements  TransitionPhotoRepository {

    private static volatile TransitionPhotoDAO __instance;

    private TransitionPhotoDAO(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance; later calls return it whatever context they pass.
     */
    public static TransitionPhotoDAO getInstance(Context context) {
        if (__instance == null) {
            __instance = new TransitionPhotoDAO(context);
        }
        return __instance;
    }

    @Override
    public TransitionPhoto  getPhotoByTransition(int transitionID) {
        // When several rows share the transitionID, only the first is returned; no match gives
        // null.
        List<TransitionPhoto> list =  getElements("transitionID = ?", new String[] {String.valueOf(transitionID)});
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public Class<TransitionPhoto> getEntityClass() {
        return TransitionPhoto.class;
    }
}
