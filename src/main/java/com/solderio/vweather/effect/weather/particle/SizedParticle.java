package com.solderio.vweather.effect.weather.particle;

public class SizedParticle extends Particle2 {

    public float radius;
    public float weight;
    public float opacity;

    /**
     * Stores radius, weight and opacity in plain fields. Velocity and scale go into the base-class
     * vectors, leaving acceleration at zero.
     */
    public SizedParticle(float velocityx, float velocityy,float radius,float weight,float scalex,float scaley,float opacity) {
        this.getVelocity().x=velocityx;
        this.getVelocity().y=velocityy;
        this.radius=radius;
        this.weight=weight;
        this.getScale().x=scalex;
        this.getScale().y=scaley;
        this.opacity=opacity;
    }
}
