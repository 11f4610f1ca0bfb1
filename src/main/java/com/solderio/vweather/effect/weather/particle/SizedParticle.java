package com.solderio.vweather.effect.weather.particle;

public class SizedParticle extends Particle2 {

    public float radius;
    public float angle;
    public float length;

    /**
     * Stores radius, angle and length in plain fields. Velocity and scale go into the base-class
     * vectors, leaving acceleration at zero.
     */
    public SizedParticle(float velocityx, float velocityy,float radius,float angle,float scalex,float scaley,float length) {
        this.getVelocity().x=velocityx;
        this.getVelocity().y=velocityy;
        this.radius=radius;
        this.angle=angle;
        this.getScale().x=scalex;
        this.getScale().y=scaley;
        this.length=length;
    }
}
