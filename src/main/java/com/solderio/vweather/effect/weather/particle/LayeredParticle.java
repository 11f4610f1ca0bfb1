/*
 * Builds a Particle2 from an acceleration, a two-axis scale and a start position; velocity stays
 * at zero, and layer and active keep Java defaults.
 */
package com.solderio.vweather.effect.weather.particle;

public class LayeredParticle extends Particle2 {
    public int layer;
    public boolean active;

    public LayeredParticle(int type, float accelerationx, float accelerationy, float scalex, float scaley,float x,float y){
        this.type=type;
        this.getAcceleration().x=accelerationx;
        this.getAcceleration().y=accelerationy;
        this.getScale().x=scalex;
        this.getScale().y=scaley;
        this.getPosition().x=x;
        this.getPosition().y=y;
    }
}
