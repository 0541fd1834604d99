/*
 * Builds the fixed list of six mosque services, each with a name, id and four drawable resources,
 * and looks them up by id. Every lookup and refresh rebuilds the whole list, so callers always get
 * new Service objects and nothing is shared between calls.
 */
package com.melvonix.almasjed.Control;

import com.melvonix.almasjed.Entities.Service;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

public class ServiceController {
    /**
     * Each call returns a new list of new objects, so callers may change them freely; list order
     * decides which entry findService matches first.
     */
    public static ArrayList<Service> createServices() {
        ArrayList<Service> services = new ArrayList<Service>();
        Service service1 = new Service();
        service1.setName("مصلى نساء");
        service1.setId(Constants.Service.WomenId);
        service1.setIconResourceId(R.drawable.women_icon);
        service1.setQuestionIcon(R.drawable.women_question);
        service1.setActiveIconResourceId(R.drawable.women_active);
        service1.setUnActiveIconResourceId(R.drawable.woman_unactive);
        services.add(service1);
        Service service2 = new Service();
        service2.setName("موقف سيارات");
        service2.setId(Constants.Service.CarsId);
        service2.setQuestionIcon(R.drawable.cars_ocassion);
        service2.setIconResourceId(R.drawable.parking_icon);
        service2.setActiveIconResourceId(R.drawable.cars_active);
        service2.setUnActiveIconResourceId(R.drawable.cars_unactive);
        services.add(service2);
        Service service3 = new Service();
        service3.setName("مكتبة علمية");
        service3.setIconResourceId(R.drawable.library_icon);
        // Ids here are literals, not Constants values; findService returns the first match, so ids
        // must stay distinct for later entries to be reachable.
        service3.setId(6);
        service3.setActiveIconResourceId(R.drawable.maktba_active);
        service3.setQuestionIcon(R.drawable.library_question);
        service3.setUnActiveIconResourceId(R.drawable.maktba_unactive);
        services.add(service3);
        Service service4 = new Service();
        service4.setName("مغسلة موتى");
        service4.setIconResourceId(R.drawable.dead_icon);
        service4.setId(4);
        service4.setQuestionIcon(R.drawable.dead_question);
        service4.setActiveIconResourceId(R.drawable.dead_active);
        service4.setUnActiveIconResourceId(R.drawable.dead_unactive);
        services.add(service4);
        Service service5 = new Service();
        service5.setName("قاعات مناسبات");
        service5.setId(Constants.Service.OcassionsId);
        service5.setIconResourceId(R.drawable.occasions_icon);
        service5.setActiveIconResourceId(R.drawable.monasbat_active);
        service5.setQuestionIcon(R.drawable.ocassion_question);
        service5.setUnActiveIconResourceId(R.drawable.monasabt_unactive);
        services.add(service5);
        Service service6 = new Service();
        service6.setName("ركن الأطفال");
        service6.setIconResourceId(R.drawable.kids_area);
        service6.setActiveIconResourceId(R.drawable.kids_active);
        service6.setQuestionIcon(R.drawable.childern_question);
        service6.setUnActiveIconResourceId(R.drawable.kids_unactive);
        service6.setId(Constants.Service.KidsId);
        services.add(service6);
        return services ;
    }

    public void refreshServices(ArrayList<Service> services) {
        for (int i = 0; i < services.size(); i++) {
            // Replaces each entry in place by id; an id with no match puts null into the list, and
            // the list size never changes.
            services.set(i, findService(services.get(i).getId()));
        }
    }

    public final Service findService(int id) {
        // Rebuilds all six services per lookup, so refreshing n items builds n lists.
        ArrayList<Service> services = createServices();
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getId() == id)
                return services.get(i);
        }
        return null;

    }
}
