package com.sun.deg.sunvts.ms;
