/*
 * Lists tournament grades with integer codes 0 to 8 and OTHER at 99, each with an English label.
 * getTourGradeType maps any unknown code to OTHER instead of throwing, and getGenderImage picks a
 * tour icon from the grade.
 */
package net.zenrabex.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.zenrabex.R;

/**
 * トーナメントグレード種類.
 */
@SuppressWarnings("deprecation")
public enum TourGradeType {
    GRAND_SLAM(0, "The Grand Slam tournaments"),
    ATP_FINAL(1, "ATP World Tour Finals"),
    WTA_FINAL(2,"WTA Finals"),
    ATP_1000(3, "ATP 1000"),
    WTA_PREMIER(4, "WTA Premier tournaments"),
    ATP_500(5, "ATP 500"),
    WTA_INTER(6, "WTA International tournaments"),
    ATP_250(7, "ATP 250"),
    WTA_125K(8, "WTA 125K"),
    OTHER(99, "Others");

    private int code;
    private String value;

    private TourGradeType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static TourGradeType getTourGradeType(int code) {
    	for (TourGradeType tourGradeType : TourGradeType.values()) {
            if (tourGradeType.getCode() == code) {
                return tourGradeType;
            }
        }
        // Unmatched codes, e.g. 50, map to OTHER rather than failing.
        return TourGradeType.OTHER;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public Bitmap getGenderImage (Context context) {
    	// ATP grades give ic_male and WTA grades give ic_female; GRAND_SLAM and OTHER fall to the
    	// default ic_gender. Each call decodes a new Bitmap from resources.
    	switch (this) {
    	case ATP_FINAL:
    	case ATP_1000:
    	case ATP_500:
    	case ATP_250:
    		return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_male);
    	case WTA_FINAL:
    	case WTA_PREMIER:
    	case WTA_INTER:
    	case WTA_125K:
    		return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_female);
    	default:
    		return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gender);
    	}
    }

}
