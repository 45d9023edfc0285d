package com.bralelia.city.util;

//Council member; CityHallActivity only casts list items to it
public class CouncilInfo {
}
