/*
 * Builds a Particle2 carrying start, end and duration times and a fade direction; the given
 * velocity is also copied into acceleration.
 */
package com.solderio.vweather.effect.weather.particle;

public class FadingParticle extends Particle2 {
    public boolean fadeIn;

    public FadingParticle(long endTime, int type, float velocityx, float velocityy, float scalex, float scaley,long startTime,long duration,boolean fadeIn) {
        this.type=type;
        this.getVelocity().x=velocityx;
        this.getVelocity().y=velocityy;
        this.getAcceleration().x=velocityx;
        this.getAcceleration().y=velocityy;
        this.getScale().x=scalex;
        this.getScale().y=scaley;
        this.endTime=endTime;
        this.startTime=startTime;
        this.duration = duration;
        this.fadeIn = fadeIn;
        // fadeIn true sets alpha to 255 and false sets it to 0, replacing the base class's
        // starting alpha of 1.
        if (fadeIn) {
            this.getColor().alpha=255;
        } else {
            this.getColor().alpha=0;
        }
    }
}
