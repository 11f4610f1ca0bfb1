/*
 * Builds a Particle2 whose velocity and acceleration both start as the given x/y pair, with the
 * scale applied only to x.
 */
package com.solderio.vweather.effect.weather.particle;

public class BasicParticle extends Particle2 {
    public float speed;

    public BasicParticle(int type, float velocityx, float velocityy, float scale){
        this.type=type;
        this.getVelocity().x=velocityx;
        this.getVelocity().y=velocityy;
        this.getAcceleration().x=velocityx;
        this.getAcceleration().y=velocityy;
        this.getScale().x = scale;
    }

}
