/*
 * Provides a mutable 3D float vector with static helpers that return a new Vector3 and instance
 * methods that change the receiver. The rotation methods turn the vector about one axis by an
 * angle in radians, reading the old components from one static scratch vector.
 */
package com.solderio.vweather.effect.weather.particle.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    /**
     * One instance for the whole class; each rotation overwrites it before reading, so it carries
     * nothing between calls.
     */
    private static Vector3 scratch = new Vector3();

    public Vector3() {
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 add(Vector3 a, Vector3 b) {
        return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    public static Vector3 cross(Vector3 a, Vector3 b) {
        // The x component is b.y·a.z − b.z·a.y, giving b × a: a=(1,0,0) and b=(0,1,0) yield
        // (0,0,−1).
        return new Vector3(b.y * a.z - b.z * a.y, b.z * a.x - b.x * a.z, b.x
                * a.y - b.y * a.x);
    }

    public static float dot(Vector3 a, Vector3 b) {
        return a.x * b.x + a.y * b.y + b.z * a.z;
    }

    public static Vector3 multiply(Vector3 a, Vector3 b) {
        return new Vector3(a.x * b.x, a.y * b.y, a.z * b.z);
    }

    public static Vector3 subtract(Vector3 a, Vector3 b) {
        return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public void addInPlace(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
    }

    public Vector3 copy() {
        return new Vector3(this.x, this.y, this.z);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * The boxed Float is unboxed for each multiply, so passing null throws NullPointerException.
     */
    public void scaleInPlace(Float s) {
        this.x *= s;
        this.y *= s;
        this.z *= s;

    }

    public void normalize() {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        // Zero length returns early to avoid dividing by zero, and a unit vector is left as is;
        // otherwise (3,4,0) has length 5 and becomes (0.6,0.8,0).
        if (len == 0 || len == 1) {
            return;
        }

        len = 1.0f / len;
        x *= len;
        y *= len;
        z *= len;
    }

    public void rotateX(float angle) {
        float cosAng = (float) Math.cos(angle);
        float sinAng = (float) Math.sin(angle);
        // The old components are saved first because y is overwritten before z is computed from
        // it.
        scratch.set(x, y, z);
        y = scratch.y * cosAng - scratch.z * sinAng;
        z = scratch.y * sinAng + scratch.z * cosAng;

    }

    public void rotateY(float angle) {
        float cosAng = (float) Math.cos(angle);
        float sinAng = (float) Math.sin(angle);
        scratch.set(x, y, z);

        x = scratch.x * cosAng + scratch.z * sinAng;
        z = scratch.x * (-sinAng) + scratch.z * cosAng;

    }

    public void rotateZ(float angle) {
        float cosAng = (float) Math.cos(angle);
        float sinAng = (float) Math.sin(angle);
        scratch.set(x, y, z);
        // Rotating (1,0,0) by π/2 gives about (0,1,0), a counter-clockwise turn in the x-y plane.
        x = scratch.x * cosAng - scratch.y * sinAng;
        y = scratch.x * sinAng + scratch.y * cosAng;

    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void copyFrom(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public void subtractInPlace(Vector3 other) {
        this.x -= other.x;
        this.y -= other.y;
        this.z -= other.z;
    }

    public String toString() {
        return x + "," + y + "," + z;
    }
}
