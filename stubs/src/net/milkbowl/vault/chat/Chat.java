// Stand-in for Vault's Chat service type; the stand-in server registers no provider for it.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
