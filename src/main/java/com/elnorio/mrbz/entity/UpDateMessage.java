/*
 * Carries no data; XVersion posts it sticky when no upgrade is needed.
 */
package com.elnorio.mrbz.entity;

public class UpDateMessage {
}
