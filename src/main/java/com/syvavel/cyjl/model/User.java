/*
 * The stored user as a mutable bean. UserDao.readEntity builds it through the all-fields
 * constructor in column order (id, user_id, name, balance, last_reward), and bindValues reads it
 * back through the getters. DbManager keeps one instance as its cache, and insertUser replaces it
 * whole.
 */
package com.syvavel.cyjl.model;

/**
 * greenDAO entity of the USER table (see UserDao): the one registered user, as the server sends it.
 */
public class User {

    private Long id;
    private String user_id;
    private String name;
    /**
     * An int because the BALANCE column is NOT NULL. A new User built with the empty constructor
     * writes 0.
     */
    private int balance;
    private int last_reward;

    /**
     * The order must match UserDao.readEntity's column offsets 0 to 4.
     */
    public User(Long id, String user_id, String name, int balance, int last_reward) {
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.balance = balance;
        this.last_reward = last_reward;
    }

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getLast_reward() {
        return last_reward;
    }

    public void setLast_reward(int last_reward) {
        this.last_reward = last_reward;
    }
}
