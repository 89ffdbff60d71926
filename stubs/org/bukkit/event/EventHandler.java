/*
 * Stand-in for Bukkit's event handler mark (org.bukkit.event.EventHandler): the plugin manager calls
 * the methods that carry it.
 */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
}
