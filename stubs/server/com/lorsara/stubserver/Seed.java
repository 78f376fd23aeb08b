/*
 * Seed data of the replacement restaurant backend (see StubServer): one restaurant, two outlets, a
 * menu, taxes, fees, tips, coupons, an event, a notification and a registered demo user. Dates are
 * relative to the moment the server starts.
 */
package com.lorsara.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {

    static final int RESTAURANT_ID = 1;
    static final String DEMO_EMAIL = "demo@example.com";
    static final String DEMO_PASSWORD = "demo123";
    static final double NEW_USER_REWARD = 5.0;
    static final double REWARD_PERCENT = 5.0;   // rewardPointPerDollar: reward credit in % of the discounted amount

    static class User {
        String name, email, mobile, password, dob;
        double reward;
        final List<Address> addresses = new ArrayList<>();

        User(String name, String email, String mobile, String password, double reward) {
            this.name = name;
            this.email = email;
            this.mobile = mobile;
            this.password = password;
            this.reward = reward;
        }

        Address address(int id) {
            for (Address a : addresses) if (a.id == id) return a;
            return null;
        }
    }

    static class Address {
        int id;
        String title, address, zipCode;
        double lat, lon;

        Address(int id, String title, String address, double lat, double lon, String zipCode) {
            this.id = id;
            this.title = title;
            this.address = address;
            this.lat = lat;
            this.lon = lon;
            this.zipCode = zipCode;
        }
    }

    static class Outlet {
        final int id;
        final String name, address, mobile;
        final double lat, lon;
        final LocalTime open, close;
        int deliveryOption = 3;                          // 1 delivery, 2 pickup, 3 both
        int pickupTime = 15, deliveryTime = 30;          // minutes
        double maxMiles, baseFee = 2.0, perMile = 0.5, freeOver = 50, minDelivery = 10, taxRate;
        boolean coupon, event, reservation, guestUser, credit;
        final List<Object> thirdParty = new ArrayList<>();   // third-party delivery services: {id, name, url}
        boolean ordering = true;                         // off: the menu can be viewed, not ordered from

        Outlet(int id, String name, String address, String mobile, double lat, double lon, LocalTime open, LocalTime close) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.mobile = mobile;
            this.lat = lat;
            this.lon = lon;
            this.open = open;
            this.close = close;
        }

        boolean openAt(LocalTime t) {
            return !t.isBefore(open) && t.isBefore(close);
        }
    }

    static class Order {
        int id;
        String batchNo, status, scheduledDate, scheduledTime, transactionNo = "";
        LocalDateTime date;
        User user;                 // null for a guest
        JsonObject guest;
        Outlet outlet;
        boolean delivery, scheduled;
        double total, rewardsUsed, rewardsEarned;
        List<Object> menuItems;
        Map<String, Object> billing;
    }

    record Note(int id, String message, LocalDateTime start, LocalDateTime end) {}

    record Coupon(int id, int outletId, String code, String title, String description, int discount, int mode, int min,
                  LocalDateTime from, LocalDateTime to) {
        boolean activeAt(LocalDateTime t) {
            return !t.isBefore(from) && !t.isAfter(to);
        }
    }

    record Event(int id, int outletId, String name, String description, LocalDateTime from, LocalDateTime to) {}

    /** feeType 1 = percent, else flat; calcType 1 = on the subtotal, 2 = after discount, 3 = on the net payable. */
    record Fee(int id, String name, int feeType, double amount, int calcType, boolean cash, boolean credit) {}

    /** type 1 = percent of the subtotal, 2 = flat. */
    record Tip(int id, String name, int type, double amount, boolean isDefault) {}

    record Pickup(String id, String title, String instruction, List<String> questions) {}

    record AddonItem(int id, String name, double price, boolean selected) {}

    /** type 2 = checkboxes (up to max), anything else = radio buttons. */
    record Group(int id, String name, int type, int min, int max, List<AddonItem> items) {
        AddonItem item(int id) {
            for (AddonItem a : items) if (a.id() == id) return a;
            return null;
        }
    }

    record Item(int id, String name, String description, double price, boolean image, List<Group> groups) {
        Group groupOf(int addonId) {
            for (Group g : groups) if (g.item(addonId) != null) return g;
            return null;
        }
    }

    record Sub(int id, String name, List<Item> items) {}

    record Cat(int id, String name, int level, List<Sub> subs) {}

    final Map<Integer, Outlet> outlets = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Fee> fees = List.of(
            new Fee(1, "Service Fee", 1, 3.0, 1, true, true),
            new Fee(2, "Card Processing Fee", 2, 0.5, 3, false, true));
    final List<Tip> tips = List.of(
            new Tip(1, "10%", 1, 10, false),
            new Tip(2, "15%", 1, 15, true),
            new Tip(3, "20%", 1, 20, false),
            new Tip(4, "$2", 2, 2.0, false));
    final List<Pickup> pickups = List.of(
            new Pickup("1", "In-Store Pickup", "Collect your order at the counter", List.of()),
            new Pickup("2", "Curbside Pickup", "We bring the order to your car", List.of("Car make & model", "Car color")));
    final List<Cat> menu;

    Seed(LocalDateTime now) {
        Outlet downtown = new Outlet(101, "Downtown", "100 Main St, New York, NY 10001", "2125550101",
                40.7128, -74.0060, LocalTime.MIDNIGHT, LocalTime.MAX);   // open all day
        downtown.maxMiles = 10;
        downtown.taxRate = 8.875;
        downtown.coupon = downtown.event = downtown.reservation = downtown.guestUser = downtown.credit = true;
        Outlet uptown = new Outlet(102, "Uptown", "2170 Broadway, New York, NY 10024", "2125550102",
                40.7831, -73.9712, LocalTime.of(10, 0), LocalTime.of(22, 0));
        uptown.maxMiles = 5;
        uptown.taxRate = 8.0;
        uptown.reservation = true;
        outlets.put(downtown.id, downtown);
        outlets.put(uptown.id, uptown);

        User demo = new User("Demo User", DEMO_EMAIL, "5550100100", DEMO_PASSWORD, 5.0);
        demo.dob = "1990-01-01T00:00:00";
        demo.addresses.add(new Address(1, "Home", "123 E 10th St, New York, NY 10003", 40.7306, -73.9866, "10003"));
        users.add(demo);

        notes.add(new Note(1, "Welcome! Use WELCOME10 for 10% off your order", now.minusDays(1), now.plusDays(30)));

        coupons.add(new Coupon(1, 101, "WELCOME10", "10% off", "10% off orders of $20 or more", 10, 1, 20,
                now.minusDays(1), now.plusDays(60)));
        coupons.add(new Coupon(2, 101, "FLAT5", "Free item", "A free item with any order", 5, 2, 0, now.minusDays(1), now.plusDays(30)));
        coupons.add(new Coupon(3, 101, "OLD50", "50% off", "Expired offer", 50, 1, 0, now.minusDays(30), now.minusDays(1)));

        LocalDateTime jazz = now.toLocalDate().plusDays(3).atTime(19, 0);
        events.add(new Event(1, 101, "Live Jazz Night", "Live jazz trio from 7 to 10 pm", jazz, jazz.plusHours(3)));

        Group size = new Group(1, "Size", 1, 1, 1, List.of(
                new AddonItem(1, "Small", 0.0, true), new AddonItem(2, "Medium", 3.0, false), new AddonItem(3, "Large", 5.0, false)));
        Group toppings = new Group(2, "Extra Toppings", 2, 0, 2, List.of(
                new AddonItem(4, "Olives", 1.0, false), new AddonItem(5, "Mushrooms", 1.5, false), new AddonItem(6, "Extra Cheese", 2.0, false)));
        Group side = new Group(3, "Side", 1, 1, 1, List.of(
                new AddonItem(7, "Fries", 0.0, false), new AddonItem(8, "Salad", 1.0, false)));
        menu = List.of(
                new Cat(1, "Food", 3, List.of(
                        new Sub(11, "Pizza", List.of(
                                new Item(1001, "Margherita Pizza", "Tomato, mozzarella and basil", 12.0, true, List.of(size, toppings)),
                                new Item(1002, "Pepperoni Pizza", "Tomato, mozzarella and pepperoni", 14.0, false, List.of(size, toppings)))),
                        new Sub(12, "Burgers", List.of(
                                new Item(1003, "Classic Burger", "Beef patty, lettuce, tomato", 9.5, false, List.of(side)))))),
                new Cat(2, "Drinks", 2, List.of(
                        new Sub(21, "Soft Drinks", List.of(
                                new Item(2001, "Cola", "Chilled can", 2.0, false, List.of()),
                                new Item(2002, "Lemonade", "Fresh lemonade", 2.5, false, List.of()))))));
    }

    Item item(int id) {
        for (Cat c : menu) for (Sub s : c.subs()) for (Item i : s.items()) if (i.id() == id) return i;
        return null;
    }
}
