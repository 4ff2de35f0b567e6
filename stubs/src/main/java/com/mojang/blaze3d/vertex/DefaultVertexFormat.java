// Stand-in for Minecraft 1.20.1's vertex formats (not the real host): position+texture only.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {

    public static final VertexFormat f_85817_ = new VertexFormat();
}
