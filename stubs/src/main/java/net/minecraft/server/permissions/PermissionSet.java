// Stand-in for Minecraft's PermissionSet: what a player or the console may do. Operators and the
// console have every permission.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    PermissionSet ALL_PERMISSIONS = permission -> true;
    PermissionSet NO_PERMISSIONS = permission -> false;

    boolean hasPermission(Permission permission);
}
