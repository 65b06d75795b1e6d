package com.galbenix.flawless.sly.messenger.sectormenu;

public class ArcLayout {
	private double startAngle;
	private double angleStep;
	private boolean fullCircle;

	public ArcLayout(float fromDegrees, float toDegrees, int itemCount) {
		this.fullCircle = toDegrees - fromDegrees == 0;
		this.startAngle = Math.toRadians(fromDegrees % 360.0f);
		double toAngle = Math.toRadians(toDegrees % 360.0f);

		if (itemCount > 1) {
			this.angleStep = (toAngle - this.startAngle) / (itemCount - 1);
			adjustStep(toAngle, itemCount);
		}
	}

	public int getX(int radius, int order) {
		double angle = getAngleAt(order);
		if (angleStep == 0.0) {
			return (int) (Math.cos(angle) * radius) * order;
		} else {
			return (int) (Math.cos(angle) * radius);
		}
	}

	public int getY(int radius, int order) {
		double angle = getAngleAt(order);
		if (angleStep == 0.0) {
			return (int) (Math.sin(angle) * radius) * order;
		} else {
			return (int) (Math.sin(angle) * radius);
		}
	}
	
	private void adjustStep(double toAngle, int itemCount) {
		if (!fullCircle && startAngle == toAngle) {
			double fullTotalAngle = 2 * Math.PI;
			double fullCircleAngleStep = fullTotalAngle / itemCount;
			if (angleStep < 0.0) {
				this.angleStep = -fullCircleAngleStep;
			} else {
				this.angleStep = fullCircleAngleStep;
			}
		}
	}

	private double getAngleAt(int order) {
		return startAngle + (angleStep * (order - 1));
	}
}
