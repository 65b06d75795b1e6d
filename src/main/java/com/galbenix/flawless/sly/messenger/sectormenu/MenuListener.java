package com.galbenix.flawless.sly.messenger.sectormenu;

public interface MenuListener {
	void onOpen();
	void onItemSelected(int index);
	void onClose();
}
