// Stand-in for Vault's Permission service type; the stand-in server registers no provider for it.
package net.milkbowl.vault.permission;

public abstract class Permission {
}
