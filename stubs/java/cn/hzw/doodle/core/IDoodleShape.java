/*
 * Stand-in for the Doodle library's IDoodleShape (cn.hzw.doodle), which no registry serves.
 * The shape a stroke makes (see DoodleShape).
 */
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
