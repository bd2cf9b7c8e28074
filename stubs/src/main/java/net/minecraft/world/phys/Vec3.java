// Stand-in for Minecraft's Vec3: a point or direction in the world.
package net.minecraft.world.phys;

/**
 * Only a few of Minecraft's vector methods, with normalize giving zero below 1.0E-5.
 */
public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-5 ? new Vec3(0, 0, 0) : scale(1.0 / length);
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta);
    }
}
