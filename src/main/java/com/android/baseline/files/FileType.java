/*
 * Describes a document category by its title, file extensions and icon resource, and can be passed
 * through a Parcel. Equality and hashing use only the title.
 */
package com.android.baseline.files;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.android.baseline.R;

/**
 * 功能：文件类型
 */
public class FileType implements Parcelable {

    @DrawableRes
    public  int drawable;

    public String title;
    public  String[] extensions;

    public FileType(String title, String[] extensions, @DrawableRes int drawable) {
        this.title = title;
        this.extensions = extensions;
        this.drawable = drawable;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: title, drawable, extensions.
     * Changing one order without the other misreads the parcel.
     */
    protected FileType(Parcel parcel) {
        title = parcel.readString();
        drawable = parcel.readInt();
        extensions = parcel.createStringArray();
    }

    /**
     * A drawable of 0 means no icon was given and falls back to R.drawable.ic_file. The public
     * field itself still holds 0.
     */
    public int getDrawable() {
        return drawable==0? R.drawable.ic_file:drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeInt(drawable);
        parcel.writeStringArray(extensions);
    }

    public static final Creator<FileType> CREATOR = new Creator<FileType>() {
        @Override
        public FileType createFromParcel(Parcel parcel) {
            return new FileType(parcel);
        }

        @Override
        public FileType[] newArray(int i) {
            return new FileType[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileType fileType = (FileType) o;
        return title != null ? title.equals(fileType.title) : fileType.title == null;
    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    public String getTitle() {
        return title;
    }
}
