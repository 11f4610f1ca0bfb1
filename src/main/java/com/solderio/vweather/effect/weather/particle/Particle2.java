/*
 * Holds the state every particle type fills in: type, visibility, timing, a color and mutable
 * vectors for position, velocity, acceleration, rotation, angular velocity and scale. The getters
 * return the live objects, so subclasses change a particle by writing into them.
 */
package com.solderio.vweather.effect.weather.particle;

import com.solderio.vweather.effect.weather.particle.math.RgbaColor;
import com.solderio.vweather.effect.weather.particle.math.Vector3;

public class Particle2 {
    public int type;
    public boolean visible;
    private Vector3 position=new Vector3(0,0,0);
    public long startTime=0;
    /**
     * Starts black with alpha 1 through the int constructor; FadingParticle replaces the alpha,
     * and the other subclasses leave it.
     */
    private RgbaColor color=new RgbaColor(0,0,0,1);
    public long endTime=0;
    public long duration=0;
    private Vector3 velocity=new Vector3(0,0,0);
    private Vector3 acceleration=new Vector3(0, 0, 0);
    private Vector3 rotation = new Vector3(0,0,0);
    private Vector3 angularVelocity =new Vector3(0,0,0);
    private Vector3 scale=new Vector3(0, 0, 0);

    public Vector3 getPosition() {
        return position;
    }

    public RgbaColor getColor() {
        return color;
    }

    public int getType(){
        return type;
    }

    public Vector3 getVelocity() {
        return velocity;
    }

    public Vector3 getAcceleration() {
        return acceleration;
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public Vector3 getAngularVelocity() {
        return angularVelocity;
    }

    public Vector3 getScale() {
        return scale;
    }

}
