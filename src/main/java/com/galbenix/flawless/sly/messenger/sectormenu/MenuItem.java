package com.galbenix.flawless.sly.messenger.sectormenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem implements Cloneable {
	private boolean checked = false;
	private boolean enabled;
	private Drawable icon;
	private float size;
	private int color = -1;
	private String[] labels;
	private MenuItem(boolean enable) {
		enabled = enable;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		MenuItem copy = (MenuItem) super.clone();
		copy.setEnabled(enabled);
		copy.setColor(color);
		copy.setChecked(checked);
		copy.setIcon(icon);
		copy.setSize(size);
		copy.setLabels(labels);
		return copy;
	}

	public static MenuItem create(Context context, int iconRes, float size) {
		MenuItem menu = new MenuItem(true);
		menu.enabled = true;
		menu.size = size;
		menu.setIconFromResource(context, iconRes);
		return menu;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String[] getLabels() {
		return labels;
	}
	public void setLabels(String[] value) {
		labels = value;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIconFromResource(Context context, int res) {
		icon = context.getResources().getDrawable(res);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public void setColorFromResource(Context context, int res) {
		color = context.getResources().getColor(res);
	}
}
