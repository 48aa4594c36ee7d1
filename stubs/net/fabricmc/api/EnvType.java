// Stand-in for Fabric Loader's EnvType: a marker only.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
