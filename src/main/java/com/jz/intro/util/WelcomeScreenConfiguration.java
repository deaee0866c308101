package com.jz.intro.util;

public class WelcomeScreenConfiguration {
}
